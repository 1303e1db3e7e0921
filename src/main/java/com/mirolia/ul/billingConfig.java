/*
 * Mutable field holder for one billing point; it has no logic of its own.
 */
package com.mirolia.ul;

/**
 * 计费点配置
 */
public class billingConfig {
    public String billingIndex;
    public boolean isRepeated;
    public int money;
    public int number;
    public boolean useSms;
}
