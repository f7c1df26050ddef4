package com.lanvalio.upchar.models;

/**
 * One city of the city list. No screen reads its fields.
 */
public class CityListPojo {

}
