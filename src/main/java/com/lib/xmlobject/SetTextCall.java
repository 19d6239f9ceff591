package com.lib.xmlobject;

public interface SetTextCall {
}
