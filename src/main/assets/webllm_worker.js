// Runs the WebLLM engine off the page's thread; vega_ai.html talks to it through CreateWebWorkerMLCEngine.
import { WebWorkerMLCEngineHandler } from "./web-llm.js";

const handler = new WebWorkerMLCEngineHandler();
self.onmessage = (msg) => handler.onmessage(msg);
