/*
 * Holds five slots typed as Object, so any value can be stored and callers must cast on read.
 * Nothing constrains what each slot contains.
 */
package com.mimetia.h5g.smo.htg;

public class HTGWeaponBagSMO
{
    /**
     * Because these fields are Object, there is no compile-time type check; a wrong type shows up
     * only when a reader casts it and gets a ClassCastException.
     */
    private Object htgMainWeaponData;
    private Object htgMeleeWeaponData;
    private Object htgSecondaryWeaponData;
    private Object htgThrowingWeaponData;
    private Object htgProperties;

    public Object getHtgMainWeaponData () { return htgMainWeaponData; }
    public void setHtgMainWeaponData (Object htgMainWeaponData) { this.htgMainWeaponData = htgMainWeaponData; }

    public Object getHtgMeleeWeaponData () { return htgMeleeWeaponData; }
    public void setHtgMeleeWeaponData (Object htgMeleeWeaponData) { this.htgMeleeWeaponData = htgMeleeWeaponData; }

    public Object getHtgSecondaryWeaponData () { return htgSecondaryWeaponData; }
    public void setHtgSecondaryWeaponData (Object htgSecondaryWeaponData) { this.htgSecondaryWeaponData = htgSecondaryWeaponData; }

    public Object getHtgThrowingWeaponData () { return htgThrowingWeaponData; }
    public void setHtgThrowingWeaponData (Object htgThrowingWeaponData) { this.htgThrowingWeaponData = htgThrowingWeaponData; }

    public Object getHtgProperties () { return htgProperties; }
    public void setHtgProperties (Object htgProperties) { this.htgProperties = htgProperties; }
}
