package com.dalrevex.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's accumulated USD revenue and the special revenue tiers already uploaded.
 */
public class AccumulateRevenue {
    public long accumulateAmount;
    public List<String> isUploadedList = new ArrayList<>();

    @Override
    public String toString() {
        return "AccumulateRevenue{accumulateAmount=" + accumulateAmount + ", isUploadedList=" + isUploadedList + "}";
    }
}
