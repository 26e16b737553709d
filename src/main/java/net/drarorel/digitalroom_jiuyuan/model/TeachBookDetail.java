/*
 * Carries a teach-book record in detail form: the same flat fields as TeachBook, each behind a
 * plain getter and setter with no checks or side effects. Three fields differ in type: answers is
 * a list of TeachBookDetailAnswers, isgood a String and price an int. Values pass in through the
 * setters and out through the getters unchanged. Fields start at 0 or null, and no call order is
 * needed.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class TeachBookDetail {
    /**
     * price sits among the ints here, so a fractional amount such as 12.5 cannot be stored;
     * TeachBook holds the same value as a double.
     */
    private int id,userId,likecount,hitcount,proId,state,price;
    /**
     * A long field behind an int setter: every value goes in through setCreateTime as an int and
     * is widened, so getCreateTime never returns anything outside the int range.
     */
    private long createTime;
    private String title,username,info,img,articlesName,articlesCode,coloneName,coloneCode,coltwoName,coltwoCode,
            isbn,isFollow,zhubian1,danwei1,sheng1,shi1,zhubian2,danwei2,sheng2,shi2,resultTitle,someInfo,users;
    /**
     * A String, unlike the int isgood in TeachBook; it stays null until setIsgood is called.
     */
    private String isgood ;
    /**
     * Null until setAnswers runs, so callers must allow for a null list, not just an empty one.
     */
    private List<TeachBookDetailAnswers> answers;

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
    /**
     * Takes an int to match the int field, so a caller holding a decimal price has to convert it
     * before calling.
     */
    public void setPrice(int price){
        this.price = price;
    }
    public int getPrice(){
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
    public void setIsgood(String isgood){
        this.isgood = isgood;
    }
    public String getIsgood(){
        return this.isgood;
    }
    /**
     * Stores the list reference it is given rather than a copy. Later changes the caller makes to
     * that list show through getAnswers, and passing null clears the field.
     */
    public void setAnswers(List<TeachBookDetailAnswers> answers){
        this.answers = answers;
    }
    /**
     * Returns the stored list itself, so adding or removing items through it changes this object's
     * answers.
     */
    public List<TeachBookDetailAnswers> getAnswers(){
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
