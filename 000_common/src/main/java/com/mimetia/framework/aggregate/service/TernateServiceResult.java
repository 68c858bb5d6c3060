/*
 * Mutable holder for three values filled through setters; any value never set reads as null.
 */
package com.mimetia.framework.aggregate.service;

public class TernateServiceResult<A,B,C> {

    private A a;

    private B b;

    private C c;

    public A getA() {
        return a;
    }

    public void setA(A a) {
        this.a = a;
    }

    public B getB() {
        return b;
    }

    public void setB(B b) {
        this.b = b;
    }

    public C getC() {
        return c;
    }

    public void setC(C c) {
        this.c = c;
    }
}
