package com.mirono;

public class HttpCookie {
}
