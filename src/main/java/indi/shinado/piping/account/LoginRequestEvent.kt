package indi.shinado.piping.account

/**
 * Posted by a view that needs a signed-in user; the sign-in ends with a UserLoginEvent.
 * from names the asking feature, flag is passed on with it.
 */
class LoginRequestEvent(val from: Int, val flag: Int)
