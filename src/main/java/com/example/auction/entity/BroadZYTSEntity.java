package com.example.auction.entity;

/**
 * The corrigendum of a session, shown before entering its live room.
 */
public class BroadZYTSEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The corrigendum as HTML; null when there is none.
     */
    public static class DataBean {

        private String corrigendum;

        public String getCorrigendum() {
            return corrigendum;
        }

        public void setCorrigendum(String corrigendum) {
            this.corrigendum = corrigendum;
        }
    }
}
