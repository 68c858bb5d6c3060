/*
 * Defines the row shape of sheet1 in tpl_jumpLink.xlsx, read through the struct library's sheet
 * annotation; JumpLink mirrors its five fields.
 */
package com.mimetia.h5g.jmp.aggr;

import org.struct.annotation.StructSheet;

/**
 * Binds the class to sheet1 of tpl_jumpLink.xlsx, with startOrder 2 telling the reader where row
 * reading begins.
 */
@StructSheet(fileName = "tpl_jumpLink.xlsx", sheetName = "sheet1", startOrder = 2)
public class JumpLinkTemplate {

    /**
     * Field names and types set the row layout, so a change here needs the matching change in
     * JumpLink.
     */
    private int id;
    private String name;
    private String text;
    private int jumpButton;
    private String param;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getJumpButton() {
        return jumpButton;
    }

    public void setJumpButton(int jumpButton) {
        this.jumpButton = jumpButton;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
