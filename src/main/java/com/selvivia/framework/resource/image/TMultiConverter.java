package com.selvivia.framework.resource.image;

public class TMultiConverter {
}
