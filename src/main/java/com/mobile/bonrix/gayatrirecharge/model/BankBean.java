package com.mobile.bonrix.gayatrirecharge.model;

/** A bank of the bank list. */
public class BankBean {
}
