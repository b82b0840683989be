/*
 * Empty model type: it declares no fields, so its instances carry no data.
 */
package com.zenrotor.sdkmaster.model;

public class FloatInfo {
}
