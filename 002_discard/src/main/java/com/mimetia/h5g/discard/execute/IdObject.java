/*
 * Holds one nullable Long id through a plain getter and setter; IdLongObject extends it and adds
 * nothing.
 */
package com.mimetia.h5g.discard.execute;

public class IdObject {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
