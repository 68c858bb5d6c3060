/*
 * Two storage kinds the cleanup code names: MySQL and MongoDB.
 */
package com.mimetia.h5g.discard.execute;

public enum DatabaseType {
    MySQL,
    MongoDB
}
