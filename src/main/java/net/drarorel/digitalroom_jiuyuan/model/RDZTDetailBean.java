/*
 * Holds one item's full text and its metadata as nine Strings, among them title, author, keywords,
 * abstract, organisation, publish date and fund. Accessors store and return values unchanged.
 * Unlike RDZTBean, this class does not implement Serializable.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class RDZTDetailBean {
    /**
     * Content : <p class="TuPian"><img class="TInlineImg" src="/Material/dtzs/JNCrop/2017/Fulltext/juanshang/zkd/zkdfirst/株洲市攸县网岭镇/6基层建设3.jpg"/></p><p align="left"><span>【干部群众得实惠】</span></p><p align="left">   干部下乡调查喜问题，</p>
     * title : 赋能 为基层建设加油
     * keyWord : 强基础;立规矩;接地气;从名称入手确保得实惠
     * tuPianMc :
     * CNAbstract : 浙江省台州市仙居县按石轲村和第一书记帮扶单位的基层干部、帮扶干部的想法得出了他们办公室经费、交通费的使用标准。但是，为什么帮扶单位或帮扶干部创建了“第一书记之家”和第一书记下乡购置的家具、杯子、被、褥究竟是“资产”还是“耗材”，就弄的捋不清说不明，避免不了争论不休。故，在此粗制浅绘，请按石轲村的做法参照。
     * publishDate : 2017/5/25
     * fund :
     * tuPianUrl : /Material/dtzs/JNCrop/2017/Fulltext/juanshang/zkd/zkdfirst/株洲市攸县网岭镇/6基层建设3.jpg
     */

    private String content;
    private String title;
    private String author;
    /**
     * keyWord packs several terms into one String. The sample separates them with semicolons, so
     * splitting on ';' gives each term, and the sample yields four.
     */
    private String keyWord;
    private String CNAbstract;
    private String orgName;
    /**
     * publishDate is text with unpadded month and day in the sample, so string order is not date
     * order: month 5 sorts after month 12 because '5' > '1'.
     */
    private String publishDate;
    private String fund;
    private String authorintro;

    /**
     * content can hold raw HTML with img tags, as the sample shows, so it must be rendered as HTML
     * or stripped before it is shown as plain text. The setter stores it unchanged.
     */
    public void setContent(String Content) {
        this.content = Content;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setCNAbstract(String CNAbstract) {
        this.CNAbstract = CNAbstract;
    }

    public String getCNAbstract() {
        return CNAbstract;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setFund(String fund) {
        this.fund = fund;
    }

    public String getFund() {
        return fund;
    }


    public void setAuthorintro(String authorintro) {
        this.authorintro = authorintro;
    }

    public String getAuthorintro() {
        return authorintro;
    }
}
