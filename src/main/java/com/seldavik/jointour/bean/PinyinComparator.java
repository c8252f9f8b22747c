package com.seldavik.jointour.bean;

import java.util.Comparator;

public class PinyinComparator  implements Comparator<ServiceBean> {

	@Override
	public int compare(ServiceBean lhs, ServiceBean rhs) {
		// Equal keys are equal; "@" sorts first and "#" sorts last; other keys use String.compareTo.
		// A null mCharset on either bean throws NullPointerException.
		if (lhs.getmCharset().equals(rhs.getmCharset())) {
			return 0;
		} else if (lhs.getmCharset().equals("@") || rhs.getmCharset().equals("#")) {
			return -1;
		} else if (lhs.getmCharset().equals("#") || rhs.getmCharset().equals("@")) {
			return 1;
		} else {
			return lhs.getmCharset().compareTo(rhs.getmCharset());
		}
	}

}
