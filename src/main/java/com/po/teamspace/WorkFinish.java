package com.po.teamspace;

public interface WorkFinish {
    public void onWorkFinish(Boolean check);
}
