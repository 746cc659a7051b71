// Stand-in for the Play 2.1 router members the project calls (Play 2.1 is not served here).
package play.core

import play.api.mvc.{Handler, Request, Result}

object Router {
  case class HandlerDef(ref: AnyRef, controller: String, method: String, parameterTypes: Seq[Class[_]],
                        verb: String, comments: String, path: String)

  trait HandlerInvoker[T] {
    def call(call: => T, handler: HandlerDef): Handler
  }

  object HandlerInvoker {
    implicit def passThrough[A <: Handler]: HandlerInvoker[A] = new HandlerInvoker[A] {
      def call(call: => A, handler: HandlerDef): Handler = call
    }
  }

  /** The application router: the server asks it for the handler of each request. */
  trait Routes {
    def handlerFor(request: Request): Handler

    def apply(request: Request): Result = handlerFor(request) match { case action: play.api.mvc.Action => action(request) }
  }
}
