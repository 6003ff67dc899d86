package com.mobile.bonrix.gayatrirecharge.model;

/** A recharge transaction. */
public class TranscationModel {
}
