/*
 * Describes one product with an int id and browse count, and Strings for unit, price range, market
 * and web prices, shipping fee, origin, features, effect, image path, two timestamps, user name,
 * class code and comment text. Each accessor stores or returns its field unchanged, so no value is
 * validated, trimmed or converted. The class is Serializable and has only int and String fields,
 * so a whole Product can pass through Java serialization.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class Product implements Serializable{
	/**
	 * ProductBrowseCount : 650
	 * ProductDanwei : 堆
	 * ProductDealMax : 3000
	 * ProductDealMin : 2000
	 * ProductDetail : 桂雨牌
	 * ProductEffect : 瘦瘦瘦瘦瘦瘦鱼鱼鱼鱼鱼鱼鱼鱼鱼鱼鱼
	 * ProductFrom : 花重邑sad
	 * ProductImagePath : /Material/Product/201604271037403258.jpg
	 * ProductShichangjiage : 3000
	 * ProductStorageTime : 2016-04-27 10:37:40
	 * ProductTedian : 大大大大大大大大大芳芳芳芳芳芳芳芳芳芳芳芳芳芳芳芳芳
	 * ProductTitle : 花重邑
	 * ProductUpdateTime : 2016-04-27  10:37:40
	 * ProductWebjiage : 2200
	 * ProductYunfei : 10
	 */

	private int productBrowseCount;
	private String productDanWei; //产品单位
	/**
	 * The deal range is text, so compare its bounds only after parsing them: as Strings, a minimum
	 * of "900" sorts after a maximum of "2000" because '9' > '2'.
	 */
	private String productDealMax; //最高价格
	private String productDealMin; //最低价格
	private String productDetail; //生产地
	private String productEffect; //功效
	private String productFrom; //产品来源
	/**
	 * productId reads 0 until set, so a Product built from data that lacks an id looks like
	 * product 0.
	 */
	private int productId; //产品id
	private String productImagePath; //产品图片
	/**
	 * To find the gap between productShiChangJiaGe and productWebJiaGe, parse both first; with the
	 * sample values 3000 and 2200 the gap is 800.
	 */
	private String productShiChangJiaGe; //市场价格
	/**
	 * The storage and update times are free text, and in the sample one of them has a double space
	 * before the time. Exact string matching between the two can therefore fail even when both
	 * name the same moment.
	 */
	private String productStorageTime;
	private String productTeDian; //产品特点
	private String productTitle; //商品名称
	private String productUpdateTime; //修改时间
	private String productUserName; //用户姓名 ----有改动，是描述
	private String productWebJiaGe; //网页价格
	/**
	 * productYunFei is also text, so add it to a price only after parsing both: String + String
	 * concatenates, turning "2200" and "10" into "220010" instead of 2210.
	 */
	private String productYunFei; //运费
	private String productClassCode; //商品分类的产品
	private String productComment; //评论内容

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}



	public String getProductImagePath() {
		return productImagePath;
	}

	public void setProductImagePath(String productImagePath) {
		this.productImagePath = productImagePath;
	}

	public String getProductTitle() {
		return productTitle;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public String getProductShiChangJiaGe() {
		return productShiChangJiaGe;
	}

	public void setProductShiChangJiaGe(String productShiChangJiaGe) {
		this.productShiChangJiaGe = productShiChangJiaGe;
	}

	public String getProductWebJiaGe() {
		return productWebJiaGe;
	}

	public void setProductWebJiaGe(String productWebJiaGe) {
		this.productWebJiaGe = productWebJiaGe;
	}

	public String getProductDealMin() {
		return productDealMin;
	}

	public void setProductDealMin(String productDealMin) {
		this.productDealMin = productDealMin;
	}

	public String getProductDealMax() {
		return productDealMax;
	}

	public void setProductDealMax(String productDealMax) {
		this.productDealMax = productDealMax;
	}

	public String getProductUserName() {
		return productUserName;
	}

	public void setProductUserName(String productUserName) {
		this.productUserName = productUserName;
	}

	public String getProductDanWei() {
		return productDanWei;
	}

	public void setProductDanWei(String productDanWei) {
		this.productDanWei = productDanWei;
	}

	public String getProductYunFei() {
		return productYunFei;
	}

	public void setProductYunFei(String productYunFei) {
		this.productYunFei = productYunFei;
	}

	/**
	 * Returns 0 when no browse count was ever set.
	 */
	public int getProductBrowseCount() {
		return productBrowseCount;
	}

	public void setProductBrowseCount(int productBrowseCount) {
		this.productBrowseCount = productBrowseCount;
	}

	public String getProductFrom() {
		return productFrom;
	}

	public void setProductFrom(String productFrom) {
		this.productFrom = productFrom;
	}

	public String getProductStorageTime() {
		return productStorageTime;
	}

	public void setProductStorageTime(String productStorageTime) {
		this.productStorageTime = productStorageTime;
	}

	public String getProductUpdateTime() {
		return productUpdateTime;
	}

	public void setProductUpdateTime(String productUpdateTime) {
		this.productUpdateTime = productUpdateTime;
	}

	public String getProductDetail() {
		return productDetail;
	}

	public void setProductDetail(String productDetail) {
		this.productDetail = productDetail;
	}

	public String getProductTeDian() {
		return productTeDian;
	}

	public void setProductTeDian(String productTeDian) {
		this.productTeDian = productTeDian;
	}

	public String getProductEffect() {
		return productEffect;
	}

	public void setProductEffect(String productEffect) {
		this.productEffect = productEffect;
	}

	public String getProductComment() {
		return productComment;
	}

	public void setProductComment(String productComment) {
		this.productComment = productComment;
	}

	public String getProductClassCode() {
		return productClassCode;
	}

	public void setProductClassCode(String productClassCode) {
		this.productClassCode = productClassCode;
	}

}
