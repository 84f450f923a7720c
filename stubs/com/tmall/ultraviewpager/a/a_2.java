// Stand-in for UltraViewPager's page transformer (mangled name com.tmall.ultraviewpager.a.a_2):
// the pager stand-in takes it and draws pages unchanged.
package com.tmall.ultraviewpager.a;

public class a_2 {
}
