/*
 * Returns one of two string resources read through provider.outer: the ACCOUNT_TYPE string for id
 * 0 and the TOKEN_TYPE string for id 1. Other ids throw NullPointerException.
 */
package unnamed

import com.cynenix.ondemand.rider.R

import kotlin.jvm.internal.Lambda

class TokenLabelLambda(id: Int, provider: TokenProviderLambda, ): Lambda<String>(0), Function0<String>{
    private val id : Int
    private val provider : TokenProviderLambda
    init{
        this.id = id
        this.provider = provider
    }
    override fun invoke(): String {

        when(id){
            0 -> return provider.outer.getString(R.string.com_cynenix_auth_ACCOUNT_TYPE)
            1 -> return provider.outer.getString(R.string.com_cynenix_auth_TOKEN_TYPE)
            else ->
                throw NullPointerException()
        }


    }

}
