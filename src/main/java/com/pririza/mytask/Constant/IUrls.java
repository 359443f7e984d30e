/*
 * Server endpoint strings as implicit constants; the three record endpoints use http, while
 * REGISTER_URL uses https.
 */
package com.pririza.mytask.Constant;

public interface IUrls {

    String REGISTER_URL = "https://recordsapi.taskapp.example/Api";


    String saveRecords = "http://recordsapi.taskapp.example/Api/save_records_android";

    String getrecord = "http://recordsapi.taskapp.example/Api/display_records_android";

    String delete_record = "http://recordsapi.taskapp.example/Api/delete_records_android";

}
