package com.dormeren.data.im;

/**
 * A link found in a system notice's text: its random tag, the notice text it sits in, and where it starts and ends.
 */
public class CustomNoticeDto {

    private String id;
    private String url;
    private int start;
    private int end;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
