// Stand-in for UltraViewPager's scale page transformer: the pager stand-in takes it and draws
// pages unchanged.
package com.tmall.ultraviewpager.transformer;

public class UltraScaleTransformer {
}
