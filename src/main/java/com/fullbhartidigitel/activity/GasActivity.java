/*
 * Opens the shared recharge screen for the gas grid's operators, changing nothing.
 */
package com.fullbhartidigitel.activity;

public class GasActivity extends RechargeActivity {
}
