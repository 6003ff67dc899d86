package com.mobile.bonrix.gayatrirecharge.model;

/** A transaction of the IMPS 1 (Instant Pay) sender. */
public class DMTTransBeanNew extends DMTTransBeanNewAll {
}
