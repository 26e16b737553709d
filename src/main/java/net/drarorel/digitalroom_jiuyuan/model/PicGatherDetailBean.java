/*
 * Describes one picture as Strings: its own Id, a WorkId, a status code with a text form, and an
 * image path. In the samples, WorkId equals the Id shown in PicGatherBean's sample. Accessors
 * store and return values unchanged.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class PicGatherDetailBean implements Serializable{
    /**
     * Id : c10e4b797a1fb09621b58e647b67efbd
     * WorkId : cf67f7e6becf54f586ae3eb63c6dc6a7
     * Status : 1
     * StatusStr : 宣传得力
     * Path : \Material\Images\girl.jpg
     */

    private String Id;
    private String WorkId;
    /**
     * Status and StatusStr are stored separately, and nothing here keeps the text in step with the
     * code, so setting one does not update the other.
     */
    private String Status;
    private String StatusStr;
    private String Path;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getWorkId() {
        return WorkId;
    }

    public void setWorkId(String WorkId) {
        this.WorkId = WorkId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setStatusStr(String StatusStr) {
        this.StatusStr = StatusStr;
    }

    public String getStatusStr() {
        return StatusStr;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }

    public String getPath() {
        return Path;
    }
}
