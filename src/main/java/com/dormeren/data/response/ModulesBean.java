/*
 * Holds one module section with the same six fields as FavoriteBean: a title, manager and add
 * button flags with their link URLs, and a list of entries, all behind plain accessors.
 */
package com.dormeren.data.response;

import java.io.Serializable;
import java.util.List;

/**
 * Shares no base type with FavoriteBean, so a field added to one must be added to the other by
 * hand to keep them matching. As a Serializable class, its list and ListBean elements must also be
 * serializable.
 */
public class ModulesBean implements Serializable {
    private String title;
    private boolean managerButtonVisible;
    private String managerButtonLinkUrl;
    private boolean addButtonVisible;
    private String addButtonLinkUrl;
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isManagerButtonVisible() {
        return managerButtonVisible;
    }

    public void setManagerButtonVisible(boolean managerButtonVisible) {
        this.managerButtonVisible = managerButtonVisible;
    }

    public String getManagerButtonLinkUrl() {
        return managerButtonLinkUrl;
    }

    public void setManagerButtonLinkUrl(String managerButtonLinkUrl) {
        this.managerButtonLinkUrl = managerButtonLinkUrl;
    }

    public boolean isAddButtonVisible() {
        return addButtonVisible;
    }

    public void setAddButtonVisible(boolean addButtonVisible) {
        this.addButtonVisible = addButtonVisible;
    }

    public String getAddButtonLinkUrl() {
        return addButtonLinkUrl;
    }

    public void setAddButtonLinkUrl(String addButtonLinkUrl) {
        this.addButtonLinkUrl = addButtonLinkUrl;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
