/*
 * Pairs an Integral value with a TotalIntegral value, both ints that default to 0; Jifen carries
 * one of these.
 */
package com.teldatia.android.entity;

public class Info
{

    private int Integral;

    private int TotalIntegral;

    public void setIntegral(int Integral)
    {
        this.Integral = Integral;
    }
    public int getIntegral()
    {
        return this.Integral;
    }

    public void setTotalIntegral(int TotalIntegral)
    {
        this.TotalIntegral = TotalIntegral;
    }
    public int getTotalIntegral()
    {
        return this.TotalIntegral;
    }

}
