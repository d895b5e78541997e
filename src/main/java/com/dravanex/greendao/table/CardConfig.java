/*
 * Holds one CARD_CONFIG row in memory: a user id, a card key, and sort, display and isUpload
 * integers, keyed by a database id. Every field is a boxed or reference type, so an unset value
 * stays null and CardConfigDao writes and reads it as SQL NULL.
 */
package com.dravanex.greendao.table;

/** Order and visibility of a home card of a user. */
public class CardConfig {

    /**
     * Null until the row is inserted; CardConfigDao.updateKeyAfterInsert then sets it to the new
     * row id.
     */
    private Long id;
    private String userId;
    private String cardKey;
    private Integer sort;
    private Integer display;
    private Integer isUpload;

    public CardConfig() {
    }

    /**
     * Parameters follow the column order, which readEntity relies on when it builds an instance
     * from a cursor row.
     */
    public CardConfig(Long id, String userId, String cardKey, Integer sort, Integer display, Integer isUpload) {
        this.id = id;
        this.userId = userId;
        this.cardKey = cardKey;
        this.sort = sort;
        this.display = display;
        this.isUpload = isUpload;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCardKey() {
        return cardKey;
    }

    public void setCardKey(String cardKey) {
        this.cardKey = cardKey;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }
}
