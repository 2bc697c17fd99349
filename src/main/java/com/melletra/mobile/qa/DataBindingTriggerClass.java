/*
 * Empty class carrying only the data binding BindingBuildInfo annotation.
 */
package com.melletra.mobile.qa;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo()
public class DataBindingTriggerClass {}
