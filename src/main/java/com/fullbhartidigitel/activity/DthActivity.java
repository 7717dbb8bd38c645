/*
 * Opens the shared recharge screen for the DTH grid's operators, changing nothing.
 */
package com.fullbhartidigitel.activity;

public class DthActivity extends RechargeActivity {
}
