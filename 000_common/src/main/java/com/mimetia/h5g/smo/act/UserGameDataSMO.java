/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.mimetia.h5g.smo.act;

public class UserGameDataSMO
{
}
