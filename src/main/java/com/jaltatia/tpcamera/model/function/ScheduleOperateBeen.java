/*
 * Holds one schedule entry: an id, begin and end strings, and string lists for weekday, active and
 * user. Two static factories build it, one from a CameraScheduleVO and one from a JSONObject, and
 * both pass each JSON array through jArrayTOList. They fail differently: the CameraScheduleVO path
 * returns null on any JSONException, while the JSONObject path logs and returns a partly filled
 * object. Neither factory sets operation, so it stays null unless setOperation is called.
 */
package com.jaltatia.tpcamera.model.function;

import com.jaltatia.tpcamera.model.CameraScheduleVO;
import com.jaltatia.tpcamera.utils.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleOperateBeen implements Serializable{
    /**
     * Serialization also needs the stored list objects to be serializable, and those built by
     * jArrayTOList are ArrayLists.
     */
    private static final long serialVersionUID = 5459101518735208526L;
    private List<String> active;
    private String begin;
    private String end;
    private int id;
    private String operation;
    private List<String> user;
    private List<String> weekday;

    /**
     * Copies each element into a new ArrayList, casting it to String, so ["MON","WED"] gives [MON,
     * WED]. A JSONException stops the loop and returns what was copied so far. A non-String
     * element throws ClassCastException, which is not caught here, and a null array throws
     * NullPointerException.
     */
    public static ArrayList<String> jArrayTOList(JSONArray jsonArray){
        ArrayList<String> strings = new ArrayList<>();
        try {
            for (int i=0;i<jsonArray.length();i++){
                strings.add((String) jsonArray.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strings;
    }

    /**
     * Builds user, active and weekday into JSONArrays before any setter runs, then copies id,
     * begin and end directly. Any JSONException returns null instead of a partial object, so
     * callers must null-check the result.
     */
    public static ScheduleOperateBeen setScheduleOperateBeen(CameraScheduleVO cameraScheduleVO){
        ScheduleOperateBeen scheduleOperateBeen = new ScheduleOperateBeen();
        JSONArray j_array_user = null;
        try {
            j_array_user = new JSONArray(cameraScheduleVO.getUser());
            JSONArray j_array_active = new JSONArray(cameraScheduleVO.getActive());
            JSONArray j_array_weekday = new JSONArray(cameraScheduleVO.getWeekday());
            scheduleOperateBeen.setId(cameraScheduleVO.getId());
            scheduleOperateBeen.setUser(jArrayTOList(j_array_user));
            scheduleOperateBeen.setActive(jArrayTOList(j_array_active));
            scheduleOperateBeen.setWeekday(jArrayTOList(j_array_weekday));
            scheduleOperateBeen.setBegin(cameraScheduleVO.getBegin());
            scheduleOperateBeen.setEnd(cameraScheduleVO.getEnd());
        } catch (JSONException e) {
            e.printStackTrace();
            scheduleOperateBeen=null;
        }
        return scheduleOperateBeen;
    }

    /**
     * Reads id, weekday, begin, end, active and user, in that order, straight into the fields. A
     * missing key or wrong type raises JSONException, which is logged, and the object is returned
     * anyway with earlier fields filled and later ones left at their defaults. For example, if
     * "end" is missing, id, weekday and begin are set while end, active and user stay null.
     */
    public static ScheduleOperateBeen setScheduleOperateBeen(JSONObject scheduleJson) {
        ScheduleOperateBeen item = new ScheduleOperateBeen();

        try {
            item.id = scheduleJson.getInt("id");
            item.weekday = jArrayTOList(scheduleJson.getJSONArray("weekday"));

            item.begin = scheduleJson.getString("begin");
            item.end = scheduleJson.getString("end");
            item.active = jArrayTOList(scheduleJson.getJSONArray("active"));
            item.user = jArrayTOList(scheduleJson.getJSONArray("user"));
        } catch (JSONException e) {
            Logger.log("TEST","转换失败");
        }
        return item;
    }

    public List<String> getActive() {
        return active;
    }

    public String getBegin() {
        return begin;
    }

    public String getEnd() {
        return end;
    }

    public int getId() {
        return id;
    }

    public String getOperation() {
        return operation;
    }

    public List<String> getUser() {
        return user;
    }

    public List<String> getWeekday() {
        return weekday;
    }

    /**
     * Each day check is an exact, case-sensitive match on a three-letter code such as FRI, so
     * "fri" does not match. A null weekday list throws NullPointerException, which can happen
     * before setWeekday runs or after a JSONObject parse that fails at id.
     */
    public boolean onFriday(){
        return weekday.contains("FRI");
    }

    public boolean onMonday(){
        return weekday.contains("MON");
    }

    public boolean onSaturday(){
        return weekday.contains("SAT");
    }

    public boolean onSunday(){
        return weekday.contains("SUN");
    }

    public boolean onThursday(){
        return weekday.contains("THU");
    }

    public boolean onTuesday(){
        return weekday.contains("TUE");
    }

    public boolean onWednesday(){
        return weekday.contains("WED");
    }

    public void setActive(List<String> active) {
        this.active = active;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setUser(List<String> user) {
        this.user = user;
    }

    public void setWeekday(List<String> weekday) {
        this.weekday = weekday;
    }
}
