package com.mobile.bonrix.gayatrirecharge.adapter;

/** Adapter of the recharge transaction list. */
public class TransactionAdapter {
}
