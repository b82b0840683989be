/*
 * Wraps the JuanDetails list, which is null until filled because nothing here initializes it.
 */
package com.zenrotor.sdkmaster.model;

import java.util.List;

public class JuanList {
    private List<JuanDetails> list;

    public List<JuanDetails> getList() { return list; }
}
