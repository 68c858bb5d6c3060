/*
 * Mutable holder for four values filled through setters; any value never set reads as null, and
 * nothing ties the four together.
 */
package com.mimetia.framework.aggregate.service;

public class QuadServiceResult<A,B,C,D> {

    private A a;

    private B b;

    private C c;

    private D d;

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

    public D getD() {
        return d;
    }

    public void setD(D d) {
        this.d = d;
    }
}
