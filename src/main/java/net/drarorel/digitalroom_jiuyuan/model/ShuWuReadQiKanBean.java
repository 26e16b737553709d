/*
 * Carries the same sixteen String fields as ShuWuReadQiKanBaseInfoBean but as a separate,
 * unrelated type, so neither can stand in for the other and no conversion between them exists
 * here; every accessor just stores or returns its field.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class ShuWuReadQiKanBean {

    private String pykm;
    private String Cover;
    private String chnkm;
    private String title;
    private String fileName;
    private String thname;
    /**
     * Both year and qi stay text; sorting by them lexicographically puts "12" ahead of "2", so
     * parse to int before any numeric comparison.
     */
    private String year;
    private String qi;
    private String Author;
    private String PublishTime;
    /**
     * KuaiZhao, like the rest, is null until its setter runs, so readers should check before use.
     */
    private String KuaiZhao;
    private String unit;
    private String ISSN;
    private String CN;
    /**
     * ReleaseZone and Language are free text with no fixed set of values enforced.
     */
    private String ReleaseZone;
    private String Language;

    public void setPykm(String pykm) {
        this.pykm = pykm;
    }

    public String getPykm() {
        return pykm;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getCover() {
        return Cover;
    }

    public void setChnkm(String chnkm) {
        this.chnkm = chnkm;
    }

    public String getChnkm() {
        return chnkm;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setThname(String thname) {
        this.thname = thname;
    }

    public String getThname() {
        return thname;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    public void setQi(String qi) {
        this.qi = qi;
    }

    public String getQi() {
        return qi;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getAuthor() {
        return Author;
    }

    public void setPublishTime(String PublishTime) {
        this.PublishTime = PublishTime;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setKuaiZhao(String KuaiZhao) {
        this.KuaiZhao = KuaiZhao;
    }

    public String getKuaiZhao() {
        return KuaiZhao;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setISSN(String ISSN) {
        // this. is required because the parameter has the field's name; dropping it would make the
        // assignment a no-op and leave ISSN null.
        this.ISSN = ISSN;
    }

    public String getISSN() {
        return ISSN;
    }

    public void setCN(String CN) {
        this.CN = CN;
    }

    public String getCN() {
        return CN;
    }

    public void setReleaseZone(String ReleaseZone) {
        this.ReleaseZone = ReleaseZone;
    }

    public String getReleaseZone() {
        return ReleaseZone;
    }

    public void setLanguage(String Language) {
        this.Language = Language;
    }

    public String getLanguage() {
        return Language;
    }

}
