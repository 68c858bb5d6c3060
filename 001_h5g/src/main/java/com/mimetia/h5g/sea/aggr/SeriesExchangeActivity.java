/*
 * One member's progress in one exchange series: id, member and series are fixed at construction,
 * and only the progress string can be replaced afterwards.
 */
package com.mimetia.h5g.sea.aggr;

public class SeriesExchangeActivity {

    private String id;
    /**
     * A boxed Long, so it may hold null.
     */
    private Long memberId;
    private int seriesId;
    private String progress;

    public SeriesExchangeActivity(String id, Long memberId, int seriesId, String progress) {
        this.id = id;
        this.memberId = memberId;
        this.seriesId = seriesId;
        this.progress = progress;
    }

    public String getId() {
        return id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
