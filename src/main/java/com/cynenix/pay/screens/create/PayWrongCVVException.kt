package com.cynenix.pay.screens.create

class PayWrongCVVException : Exception()
