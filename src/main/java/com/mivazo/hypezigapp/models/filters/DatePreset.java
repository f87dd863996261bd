/*
 * Contract for date filters that supply a start and end date.
 */
package com.mivazo.hypezigapp.models.filters;

import java.util.Date;

public interface DatePreset {

    public Date getDateFrom();

    public Date getDateTo();
}
