package com.mimetia.h5g.smo.mall;

/**
 * Holds an int id, a shelf flag and two nullable Integer times; because the times are boxed, an
 * unset time (null) can be told apart from 0.
 */
public class MallShelfSMO {
    private int id;
    private boolean shelf;
    /**
     * Unboxing a null value here into an int throws NullPointerException, so readers should check
     * for null first.
     */
    private Integer onShellTime;
    private Integer offShellTime;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public boolean isShelf() { return shelf; }
    public void setShelf(boolean shelf) { this.shelf = shelf; }
    public Integer getOnShellTime() { return onShellTime; }
    public void setOnShellTime(Integer onShellTime) { this.onShellTime = onShellTime; }
    public Integer getOffShellTime() { return offShellTime; }
    public void setOffShellTime(Integer offShellTime) { this.offShellTime = offShellTime; }
}
