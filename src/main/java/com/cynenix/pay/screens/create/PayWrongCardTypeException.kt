package com.cynenix.pay.screens.create

class PayWrongCardTypeException : Exception()
