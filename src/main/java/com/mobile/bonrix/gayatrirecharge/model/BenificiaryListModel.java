package com.mobile.bonrix.gayatrirecharge.model;

/** A beneficiary of the beneficiary list. */
public class BenificiaryListModel {
}
