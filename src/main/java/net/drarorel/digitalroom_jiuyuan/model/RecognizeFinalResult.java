/*
 * Holds a recognition response: a list of recognised labels, a single best label, a result type,
 * an int error code, and a raw result kept as an Origin_result object. Field names use underscores
 * that match the sample's keys exactly.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class RecognizeFinalResult {
    /**
     * results_recognition : ["电杆"]
     * origin_result : {"result":[{"class_name":"电杆","baike_info":{"baike_url":"http://baike.baidu.com/item/%E7%94%B5%E7%BA%BF%E6%9D%86/106468","image_url":"https://gss0.bdstatic.com/-4o3dSag_xI4khGko9WTAnF6hhy/baike/s%3D250/sign=92a7b3844b90f60304f733643c2a2f3d/0b7b02087bf40ad155e6cede592c11dfa8ecce62.jpg","description":"电线杆是用于架设输电、通信线路或牵引线路的杆形钢筋混凝土其作用支持导线和避雷线，使导线与导线之间，导线与避雷线之间，导线塔与地面之间，均以绝缘导线分隔开，符合规定的电气线路或牵引线路的安全要求。"},"probability":0.6995,"score":0}]}
     * error : 0
     * best_result : 电杆
     * result_type : object
     */

    private Origin_result origin_result;
    /**
     * error reads 0 both when it was set to 0 and when it was never set, so a 0 alone does not
     * prove that a value arrived.
     */
    private int error;
    private String best_result;
    private String result_type;
    /**
     * getResults_recognition returns the stored list itself, not a copy, so changes a caller makes
     * to it show up in this object. The list is null until set.
     */
    private List<String> results_recognition;

    public void setResults_recognition(List<String> results_recognition) {
        this.results_recognition = results_recognition;
    }

    public List<String> getResults_recognition() {
        return results_recognition;
    }

    public void setOrigin_result(Origin_result origin_result) {
        this.origin_result = origin_result;
    }

    public Origin_result getOrigin_result() {
        return origin_result;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getError() {
        return error;
    }

    public void setBest_result(String best_result) {
        this.best_result = best_result;
    }

    public String getBest_result() {
        return best_result;
    }

    public void setResult_type(String result_type) {
        this.result_type = result_type;
    }

    public String getResult_type() {
        return result_type;
    }
}
