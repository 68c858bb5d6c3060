/*
 * Holds a single String id through a plain getter and setter, with no other state.
 */
package com.mimetia.h5g.discard.execute.bean;

public class MongoCollectionId {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
