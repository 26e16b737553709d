/*
 * Holds one teach-book record as flat private fields, each read and written only through its own
 * getter and setter pair, with no validation or side effects. Data goes in through the setters and
 * comes back unchanged through the getters. No field depends on another, and no call order is
 * required. TeachBookDetail carries the same fields but types three of them differently: answers
 * there is a list, isgood a String and price an int.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class TeachBook {
    /**
     * Until set, these ints read as 0, so an object never filled in looks the same as one whose
     * id, counts or state were set to 0.
     */
    private int id,userId,isgood,likecount,hitcount,proId,state;
    /**
     * Held as a long, but setCreateTime only accepts an int, which Java widens on assignment; a
     * value such as 1700 comes back from getCreateTime as 1700L.
     */
    private long createTime;
    /**
     * Every String here starts as null, and its getter returns null, not an empty string, when
     * never set. The names ending in 1 and 2 form two parallel groups of four fields, so this
     * shape holds at most two such groups.
     */
    private String title,username,info,img,articlesName,articlesCode,coloneName,coloneCode,coltwoName,coltwoCode,
            isbn,isFollow,zhubian1,danwei1,sheng1,shi1,zhubian2,danwei2,sheng2,shi2,answers,resultTitle,someInfo,users;
    /**
     * A double stores binary fractions, so a price like 0.1 is kept as its nearest binary value;
     * TeachBookDetail keeps price as an int instead.
     */
    private double price;

    public void setId(int id){
        this.id = id;
    }
    public int getId(){
        return this.id;
    }
    public void setTitle(String title){
        this.title = title;
    }
    public String getTitle(){
        return this.title;
    }
    /**
     * The parameter is an int while the field is a long, so only values from Integer.MIN_VALUE to
     * 2147483647 can be passed in through this method.
     */
    public void setCreateTime(int createTime){
        this.createTime = createTime;
    }
    public long getCreateTime(){
        return this.createTime;
    }
    public void setUserId(int userId){
        this.userId = userId;
    }
    public int getUserId(){
        return this.userId;
    }
    public void setUsername(String username){
        this.username = username;
    }
    public String getUsername(){
        return this.username;
    }
    public void setInfo(String info){
        this.info = info;
    }
    public String getInfo(){
        return this.info;
    }
    public void setImg(String img){
        this.img = img;
    }
    public String getImg(){
        return this.img;
    }
    public void setHitcount(int hitcount){
        this.hitcount = hitcount;
    }
    public int getHitcount(){
        return this.hitcount;
    }
    public void setLikecount(int likecount){
        this.likecount = likecount;
    }
    public int getLikecount(){
        return this.likecount;
    }
    public void setProId(int proId){
        this.proId = proId;
    }
    public int getProId(){
        return this.proId;
    }
    public void setPrice(double price){
        this.price = price;
    }
    public double getPrice(){
        return this.price;
    }
    public void setArticlesName(String articlesName){
        this.articlesName = articlesName;
    }
    public String getArticlesName(){
        return this.articlesName;
    }
    public void setArticlesCode(String articlesCode){
        this.articlesCode = articlesCode;
    }
    public String getArticlesCode(){
        return this.articlesCode;
    }
    public void setColoneName(String coloneName){
        this.coloneName = coloneName;
    }
    public String getColoneName(){
        return this.coloneName;
    }
    public void setColoneCode(String coloneCode){
        this.coloneCode = coloneCode;
    }
    public String getColoneCode(){
        return this.coloneCode;
    }
    public void setColtwoName(String coltwoName){
        this.coltwoName = coltwoName;
    }
    public String getColtwoName(){
        return this.coltwoName;
    }
    public void setColtwoCode(String coltwoCode){
        this.coltwoCode = coltwoCode;
    }
    public String getColtwoCode(){
        return this.coltwoCode;
    }
    public void setState(int state){
        this.state = state;
    }
    public int getState(){
        return this.state;
    }
    public void setIsbn(String isbn){
        this.isbn = isbn;
    }
    public String getIsbn(){
        return this.isbn;
    }
    public void setIsFollow(String isFollow){
        this.isFollow = isFollow;
    }
    public String getIsFollow(){
        return this.isFollow;
    }
    public void setZhubian1(String zhubian1){
        this.zhubian1 = zhubian1;
    }
    public String getZhubian1(){
        return this.zhubian1;
    }
    public void setDanwei1(String danwei1){
        this.danwei1 = danwei1;
    }
    public String getDanwei1(){
        return this.danwei1;
    }
    public void setSheng1(String sheng1){
        this.sheng1 = sheng1;
    }
    public String getSheng1(){
        return this.sheng1;
    }
    public void setShi1(String shi1){
        this.shi1 = shi1;
    }
    public String getShi1(){
        return this.shi1;
    }
    public void setZhubian2(String zhubian2){
        this.zhubian2 = zhubian2;
    }
    public String getZhubian2(){
        return this.zhubian2;
    }
    public void setDanwei2(String danwei2){
        this.danwei2 = danwei2;
    }
    public String getDanwei2(){
        return this.danwei2;
    }
    public void setSheng2(String sheng2){
        this.sheng2 = sheng2;
    }
    public String getSheng2(){
        return this.sheng2;
    }
    public void setShi2(String shi2){
        this.shi2 = shi2;
    }
    public String getShi2(){
        return this.shi2;
    }
    /**
     * An int here, while the same name is a String in TeachBookDetail, so moving a value between
     * the two classes needs an explicit conversion.
     */
    public void setIsgood(int isgood){
        this.isgood = isgood;
    }
    public int getIsgood(){
        return this.isgood;
    }
    /**
     * Kept as one String in this class, whereas TeachBookDetail holds answers as a List of
     * TeachBookDetailAnswers.
     */
    public void setAnswers(String answers){
        this.answers = answers;
    }
    public String getAnswers(){
        return this.answers;
    }
    public void setResultTitle(String resultTitle){
        this.resultTitle = resultTitle;
    }
    public String getResultTitle(){
        return this.resultTitle;
    }
    public void setSomeInfo(String someInfo){
        this.someInfo = someInfo;
    }
    public String getSomeInfo(){
        return this.someInfo;
    }
    public void setUsers(String users){
        this.users = users;
    }
    public String getUsers(){
        return this.users;
    }
}
