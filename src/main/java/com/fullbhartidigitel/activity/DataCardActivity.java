/*
 * Opens the shared recharge screen for the data card grid's operators, changing nothing.
 */
package com.fullbhartidigitel.activity;

public class DataCardActivity extends RechargeActivity {
}
