/*
 * Mutable holder for two values of any types; a value never set reads as null.
 */
package com.mimetia.framework.aggregate.service;

public class PairServiceResult<A,B> {

    private A a;

    private B b;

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
}
