package com.mimetia.h5g.ladder.aggr;

/**
 * Expected win rates of the blue and red side of one room, used to weigh the room's settlement.
 */
public class LeagueExpectedWinRate {

    private Long roomId;
    private double blue;
    private double red;

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public double getBlue() {
        return blue;
    }

    public void setBlue(double blue) {
        this.blue = blue;
    }

    public double getRed() {
        return red;
    }

    public void setRed(double red) {
        this.red = red;
    }
}
