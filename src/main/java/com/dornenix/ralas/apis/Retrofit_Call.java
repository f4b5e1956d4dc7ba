/*
 * Hands out Api_Interface proxies from three Retrofit clients, each built anew on every call: the
 * app's BASE_URL and a fixed sample-store host parse JSON through Gson, while the maps host
 * returns bodies as plain strings.
 */
package com.dornenix.ralas.apis;

import com.dornenix.ralas.global_values.Global_Class;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Retrofit_Call {


  public static Api_Interface getApi() {

    Retrofit retrofit = new Retrofit.Builder().baseUrl(Global_Class.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
    return retrofit.create(Api_Interface.class);

  }

  /**
   * Base for the maps client; Retrofit requires a base URL to end in a slash.
   */
  static String geo_url="https://maps.googleapis.com/maps/";
  public static Api_Interface getgeoapi() {

    Retrofit retrofit = new Retrofit.Builder().baseUrl(geo_url).addConverterFactory(ScalarsConverterFactory.create()).build();
    return retrofit.create(Api_Interface.class);

  }

  public static Api_Interface gettempapi() {

    Retrofit retrofit = new Retrofit.Builder().baseUrl("https://fakestoreapi.com/").addConverterFactory(GsonConverterFactory.create()).build();
    return retrofit.create(Api_Interface.class);

  }

}
