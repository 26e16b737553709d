/*
 * Wraps a list of InfoReCatalog entries that is stored by reference and stays null until setData
 * is called.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class InfoReCatalogRoot {

	private List<InfoReCatalog> data;
	
	public void setData(List<InfoReCatalog> data) {
		 this.data = data;
	 }
	 public List<InfoReCatalog> getData() {
		 return data;
	 }

}
